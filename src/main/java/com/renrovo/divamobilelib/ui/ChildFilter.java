/*
 * Adapts a stored Function1 to java.util.function.Predicate by handing each tested value, together
 * with that function, to a MultiviewFragment helper.
 */
package com.renrovo.divamobilelib.ui;

import functions.Function1;

import java.util.function.Predicate;

public final class ChildFilter implements Predicate {
    public final Function1 source;

    public ChildFilter(Function1 source) {
        this.source = source;
    }

    @Override
    public final boolean test(Object value) {
        return MultiviewFragment.VideoIdMatchPredicate.testPredicate(value, this.source);
    }
}
