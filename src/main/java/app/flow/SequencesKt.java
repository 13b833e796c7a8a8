/*
 * Copies a sequence's elements into a List in iteration order. Zero, one and more elements each
 * get a different result.
 */
package app.flow;

import Pf.s_2;

import com.google.android.gms.internal.pal.MatchStatusChecks;

import app.flow.d_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SequencesKt extends SequenceBase {
    public static <T> List<T> toList(d_2<? extends T> sequence) {
        // The source's iterator is consumed here. A source that hands back one shared iterator,
        // such as IterableWrapper, yields an empty list the second time.
        Iterator<? extends T> it = sequence.iterator();
        if (!it.hasNext()) {
            // An empty source returns the static s_2.a instead of a new list.
            return s_2.a;
        }
        Object next = it.next();
        // Exactly one element goes through MatchStatusChecks.t; two or more fill a new ArrayList.
        if (!it.hasNext()) {
            return MatchStatusChecks.t(next);
        }
        ArrayList<T> arrayList = new ArrayList<>();
        // The pending element is added before checking for more. For [a, b, c] this adds a, then
        // b, then c, and returns after c.
        while (true) {
            arrayList.add((T) next);
            if (!it.hasNext()) {
                return arrayList;
            }
            next = it.next();
        }
    }
}
