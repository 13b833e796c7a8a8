/*
 * Maps a source lazily, one element at a time. Each iterator() call wraps the source's iterator in
 * a MappedIterator, and nothing is computed or cached ahead of time. The transformer therefore
 * runs once per next() call, and again whenever the sequence is iterated anew.
 */
package app.flow;

import bg.l_2;

import app.flow.d_2;

import java.util.Iterator;

import jg.n_2;

public final class TransformingSequence<T, R> implements d_2<R> {
    public final d_2<T> source;
    public final l_2<T, R> transformer;

    public TransformingSequence(jg.b_2 source, n_2 transformer) {
        this.source = (d_2<T>) source;
        this.transformer = (l_2<T, R>) transformer;
    }

    @Override
    public final Iterator<R> iterator() {
        final class MappedIterator implements Iterator<R>, cg.a_2 {
            public final Iterator<T> sourceIterator = TransformingSequence.this.source.iterator();

            @Override
            public final boolean hasNext() {
                // hasNext mirrors the source, so the mapped output has exactly as many elements as
                // the source, and none is skipped.
                return this.sourceIterator.hasNext();
            }

            @Override
            public final R next() {
                // The transformer runs only here, on demand. Calling hasNext alone never invokes
                // it.
                return TransformingSequence.this.transformer.invoke(this.sourceIterator.next());
            }

            @Override
            public final void remove() {
                // Mapped views are read-only, so remove always throws instead of reaching the
                // source.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
        return new MappedIterator();
    }
}
